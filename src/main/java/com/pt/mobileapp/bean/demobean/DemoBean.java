/*
 * Holds a first and last name, both set once by the constructor and read back through the two
 * getters; there are no setters.
 */
package com.pt.mobileapp.bean.demobean;

public class DemoBean {
	private String m_FirstName;

	private String m_LastName;
	
	public DemoBean(String m_FirstName, String m_LastName) {
		super();
		this.m_FirstName = m_FirstName;
		this.m_LastName = m_LastName;
	}

	public String getFistName() {
		return m_FirstName;
	}

	public String getLastName() {
		return m_LastName;
	}
}
