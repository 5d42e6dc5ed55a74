/*
 * Carries the text for a popup dialog: a title, the content, and labels for the left, center and
 * right buttons. Each field stays null until it is set.
 */
package com.pt.mobileapp.bean.dialogbean;

/**
 * 弹出窗口信息类
 * 
 */
public class BaseBean {
	
	String title;
	String content;
	String leftButtonText;
    String centerButtonText;
    String rightButtonText;

	public String getTitle() {
		return title;
	}

	/**
	 * Returns this so that title and content can be set in one chained expression. The three
	 * button setters return void, so each must be a separate statement.
	 */
	public BaseBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getContent() {
		return content;
	}

	public BaseBean setContent(String content) {
		this.content = content;
		return this;
	}

	public String getLeftButtonText() {
		return leftButtonText;
	}

	public void setLeftButtonText(String leftButtonText) {
		this.leftButtonText = leftButtonText;
	}

	public String getCenterButtonText() {
		return centerButtonText;
	}

	public void setCenterButtonText(String centerButtonText) {
		this.centerButtonText = centerButtonText;
	}

	public String getRightButtonText() {
		return rightButtonText;
	}

	public void setRightButtonText(String rightButtonText) {
		this.rightButtonText = rightButtonText;
	}

}
