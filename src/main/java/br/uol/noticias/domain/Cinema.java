package br.uol.noticias.domain;

import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;
import br.uol.xml.atom.AtomUolImage;
import br.veltaren.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The week's film premieres: the week ("dd/MM/yyyy" to "dd/MM/yyyy") and its movies.
 */
public class Cinema implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    public String referenceDateStartWeek;
    public String referenceDateEndWeek;
    public List<Movie> movies = new ArrayList<Movie>();

    /**
     * A premiere: its page (link), poster (thumb), title and synopsis.
     */
    public static class Movie implements Serializable {

        private static final long serialVersionUID = 1L;

        public String uniqueID;
        public String title;
        public String thumb;
        public String link;
        public String referenceDate;
        public String referenceTime;
        public String description;
    }

    /**
     * The first movie, null when there is none.
     */
    public Movie getFirstMovie() {
        return movies.isEmpty() ? null : movies.get(0);
    }

    public String getFormattedDateStartWeek() {
        return format(referenceDateStartWeek);
    }

    public String getFormattedDateEndWeek() {
        return format(referenceDateEndWeek);
    }

    private static String format(String date) {
        Date d = date == null ? null : DateUtils.toDate(date, DATE_FORMAT);
        return d == null ? date : DateUtils.toString(d, "dd/MM");
    }

    /**
     * The movies as an Atom feed, one entry a movie in order (title, page, poster, synopsis), for the news screens.
     */
    public AtomFeed getAtomFeed() {
        List<AtomEntry> entries = new ArrayList<AtomEntry>();
        for (Movie movie : movies) {
            AtomEntry entry = new AtomEntry();
            entry.setId(movie.uniqueID);
            entry.setTitle(movie.title);
            entry.setUrl(movie.link);
            entry.setSummary(movie.description);
            entry.setCategory("entretenimento");
            entry.setPublished(movie.referenceDate == null ? null : DateUtils.toDate(movie.referenceDate, DATE_FORMAT));
            AtomUolImage image = new AtomUolImage();
            image.setSrc(movie.thumb);
            entry.setUolImage(image);
            entries.add(entry);
        }
        AtomFeed feed = new AtomFeed();
        feed.setEntries(entries);
        return feed;
    }
}
