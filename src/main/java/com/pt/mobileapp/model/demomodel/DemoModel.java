/*
 * Stores demo users in a SparseArray keyed by ID. Callers set the ID and first name before the
 * last name, because setLastName builds and stores the bean from the staged values.
 */
package com.pt.mobileapp.model.demomodel;

import android.util.SparseArray;

import com.pt.mobileapp.bean.demobean.DemoBean;

public class DemoModel implements IDemoModel
{
    private int m_ID;
    private String m_FirstName;
    private String m_LastName;
    private SparseArray<DemoBean> m_UserArray = new SparseArray<>();

    public DemoModel()
    {

    }

    @Override
    public void setID(int id)
    {
        m_ID = id;
    }

    @Override
    public void setFirstName(String firstname)
    {
        m_FirstName = firstname;
    }

    @Override
    public void setLastName(String lastname)
    {
        m_LastName = lastname;
        DemoBean user = new DemoBean(m_FirstName, m_LastName);
        m_UserArray.append(m_ID, user);
    }

    @Override
    public DemoBean load(int id)
    {
        m_ID = id;
        // The lookup also overwrites m_ID. A missing ID yields a fresh bean with both names set to
        // "not found".
        return m_UserArray.get(m_ID, new DemoBean("not found", "not found"));
    }
}
