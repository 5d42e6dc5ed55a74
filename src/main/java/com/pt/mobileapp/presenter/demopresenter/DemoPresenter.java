/*
 * Passes data between a view and a DemoModel that the presenter creates itself. saveUser writes an
 * id and two names into the model, and loadUser reads a bean back by id and copies both names to
 * the view.
 */
package com.pt.mobileapp.presenter.demopresenter;

import com.pt.mobileapp.bean.demobean.DemoBean;
import com.pt.mobileapp.model.demomodel.DemoModel;
import com.pt.mobileapp.model.demomodel.IDemoModel;
import com.pt.mobileapp.view.demo.IDemoView;

public class DemoPresenter {
    private IDemoView m_IDemoView;
    private IDemoModel m_IDemoModel;

    public DemoPresenter(IDemoView m_IDemoView){
        this.m_IDemoView = m_IDemoView;
        m_IDemoModel = new DemoModel();
    }

    public void saveUser(int id, String fistName, String lastName){
        m_IDemoModel.setID(id);
        m_IDemoModel.setFirstName(fistName);
        m_IDemoModel.setLastName(lastName);
    }

    public void loadUser(int id){
        // If load returns null, the next line throws NullPointerException.
        DemoBean mDemoBean =  m_IDemoModel.load(id);
        m_IDemoView.setFirstName(mDemoBean.getFistName());
        m_IDemoView.setLastName(mDemoBean.getLastName());
    }
}
