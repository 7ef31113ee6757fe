/*
 * Holds one frequently asked question and its answer as two plain strings, with getters, setters
 * and a toString that prints both. Nothing checks that either one is set.
 */
package com.ms.chebixia.http.entity.local;

import java.io.Serializable;

/**
 * 一条常见问题及回答。
 */
public class QAEntity implements Serializable {

	private static final long serialVersionUID = 648286695210917518L;
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Override
	public String toString() {
		return "QAEntity [question=" + question + ", answer=" + answer + "]";
	}

}
