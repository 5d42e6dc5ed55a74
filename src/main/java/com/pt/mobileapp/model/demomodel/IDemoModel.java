/*
 * Contract for staging a user's ID and names, then loading a user by ID.
 */
package com.pt.mobileapp.model.demomodel;

import com.pt.mobileapp.bean.demobean.DemoBean;

public interface IDemoModel
{
    void setID(int id);

    void setFirstName(String firstname);

    void setLastName(String lastname);

    DemoBean load(int id);
}
