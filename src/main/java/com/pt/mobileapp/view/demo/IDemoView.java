package com.pt.mobileapp.view.demo;

/**
 * Contract the demo presenter drives: it reads the ID and name boxes and writes the name boxes
 * back.
 */
public interface IDemoView {

    /**
     * 返回存放ID的文本框中获取到的数值。
     *
     * @return
     */
    int getID();

    /**
     * 返回存放名字的文本框中获取的数值
     *
     * @return
     */
    String getFirstName();

    /**
     * 返回存放姓氏的文本框中获取的数值
     *
     * @return
     */
    String getLastName();

    /**
     * 用于将传入的数值设置到存放名字的文本框中。
     *
     * @param firstName
     */
    void setFirstName(String firstName);

    /**
     * 用于将传入的数值设置到存放姓氏的文本框中。
     *
     * @param lastName
     */
    void setLastName(String lastName);

}
