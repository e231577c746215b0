package br.uol.noticias.domain;

import br.veltaren.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The latest Mega-Sena draw: its contest, date and numbers.
 */
public class MegaSena implements Serializable {

    private static final long serialVersionUID = 1L;

    public String referenceDate;
    public String contest;
    public List<String> results = new ArrayList<String>();

    /**
     * The numbers drawn, separated by spaces.
     */
    public String getResults() {
        StringBuilder s = new StringBuilder();
        for (String result : results) {
            s.append(s.length() > 0 ? " " : "").append(result);
        }
        return s.toString();
    }

    /**
     * The draw date ("yyyy-MM-dd") as "dd/MM/yyyy", or as given when unreadable.
     */
    public String getReferenceDateString() {
        Date date = referenceDate == null ? null : DateUtils.toDate(referenceDate, "yyyy-MM-dd");
        return date == null ? referenceDate : DateUtils.toString(date, "dd/MM/yyyy");
    }

    public String getReferenceDateStringParenteses() {
        return "(" + getReferenceDateString() + ")";
    }
}
