/*
 * Shows a form with an ID box, first- and last-name boxes and Save and Load buttons, and serves as
 * the IDemoView of a DemoPresenter. onCreate binds the widgets, creates the presenter with this
 * activity, then registers itself as click listener for both buttons. A click reads the boxes
 * through the view getters and passes their values to the presenter, and the two setters let a
 * caller write names back into the boxes.
 */
package com.pt.mobileapp.view.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pt.mobileapp.R;
import com.pt.mobileapp.presenter.demopresenter.DemoPresenter;

public class DemoActivity extends Activity implements View.OnClickListener,
        IDemoView {

    // 前端的所有窗口
    private EditText m_FirstNameEditText, m_LastNameEditText, m_IdEditText;

    private Button m_SaveButton, m_LoadButton;

    /**
     * Created in onCreate with this activity as its view.
     */
    private DemoPresenter m_UserPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_demo);
        // Must run before the listener calls below, which would otherwise dereference null button
        // fields.
        initWidgets();

        m_UserPresenter = new DemoPresenter(this);
        m_SaveButton.setOnClickListener(this);
        m_LoadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.saveButton:
                    // getID is evaluated first, so an ID such as "12a" throws before saveUser is
                    // called and nothing is passed on.
                    m_UserPresenter.saveUser(getID(), getFirstName(), getLastName());
                    break;
                case R.id.loadButton:
                    m_UserPresenter.loadUser(getID());
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            // No valid ID entered; ignore the click.
        }
    }

    @Override
    public int getID() {
        // Throws NumberFormatException when the ID box is empty or not a whole number. onClick
        // catches it and ignores the click.
        return Integer.parseInt(m_IdEditText.getText().toString());
    }

    @Override
    public String getFirstName() {
        return m_FirstNameEditText.getText().toString();
    }

    @Override
    public String getLastName() {
        return m_LastNameEditText.getText().toString();
    }

    @Override
    public void setFirstName(String firstName) {
        m_FirstNameEditText.setText(firstName);
    }

    @Override
    public void setLastName(String lastName) {
        m_LastNameEditText.setText(lastName);
    }

    /**
     * 初始化前端界面中的所有窗口
     */
    void initWidgets() {
        m_FirstNameEditText = (EditText) findViewById(R.id.first_name_edt);
        m_LastNameEditText = (EditText) findViewById(R.id.last_name_edt);
        m_IdEditText = (EditText) findViewById(R.id.id_edt);
        m_SaveButton = (Button) findViewById(R.id.saveButton);
        m_LoadButton = (Button) findViewById(R.id.loadButton);
    }

}
