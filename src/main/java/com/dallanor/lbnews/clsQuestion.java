/*
 * Plain holder for one question, four answers and a note.
 */
package com.dallanor.lbnews;

public class clsQuestion {
	public String qid;
	public String  question;
	public String answer1;
	public String answer2;
	public String answer3;
	public String answer4;
	public String note;
}
