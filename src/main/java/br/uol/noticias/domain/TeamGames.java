package br.uol.noticias.domain;

import br.veltaren.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A team's next games, soonest first, as the service lists them.
 */
public class TeamGames implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String REFERENCE_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    public String teamCode;
    public List<TeamGame> games = new ArrayList<TeamGame>();

    /**
     * The first game listed, null when there is none.
     */
    public TeamGame getNextGame() {
        return games.isEmpty() ? null : games.get(0);
    }

    /**
     * A game: when ("yyyy-MM-dd HH:mm"), where, the league and the match ("A x B").
     */
    public static class TeamGame implements Serializable {

        private static final long serialVersionUID = 1L;

        public String teamCode;
        public String referenceDate;
        public String local;
        public String league;
        public String game;

        /**
         * A game is shown only with a readable date and a match.
         */
        public boolean isValid() {
            return getReferenceDate() != null && game != null && game.trim().length() > 0;
        }

        private Date getReferenceDate() {
            return referenceDate == null ? null : DateUtils.toDate(referenceDate, REFERENCE_DATE_FORMAT);
        }

        /**
         * The day, "dd/MM"; "" when the date is unreadable.
         */
        public String getDate() {
            Date date = getReferenceDate();
            return date == null ? "" : DateUtils.toString(date, "dd/MM");
        }

        /**
         * The time, "HH'h'mm"; "" when the date is unreadable.
         */
        public String getTime() {
            Date date = getReferenceDate();
            return date == null ? "" : DateUtils.toString(date, "HH'h'mm");
        }

        /**
         * Day and time, "dd/MM - HH'h'mm"; "" when the date is unreadable.
         */
        public String getReferenceDateString() {
            Date date = getReferenceDate();
            return date == null ? "" : DateUtils.toString(date, "dd/MM - HH'h'mm");
        }
    }
}
