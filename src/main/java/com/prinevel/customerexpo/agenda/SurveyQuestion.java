/*
 * Holds one survey question row: the label texts of its choices, its image URL, and the answer
 * string that is sent when a vote slot is assigned to it.
 */
package com.prinevel.customerexpo.agenda;

import com.prinevel.corekit.models.data.StellarData;

import java.util.List;

public class SurveyQuestion extends StellarData {

    private String answer;
    private List<String> choices;
    private String imageUrl;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getChoices() {
        return choices;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
