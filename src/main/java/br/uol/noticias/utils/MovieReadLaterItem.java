/*
 * Adapts a cinema movie to the read-later storage contract, using the movie's thumb as thumbnail
 * and the hash of its uniqueID as id. toJSON and load round-trip six string fields; the
 * no-argument constructor supplies an empty movie for load to fill.
 */
package br.uol.noticias.utils;

import br.uol.noticias.domain.Cinema;
import br.uol.noticias.services.readlater.ReadLaterItem;

import org.json.JSONObject;

public class MovieReadLaterItem extends ReadLaterItem {

    private final Cinema.Movie movie;

    public MovieReadLaterItem() {
        super();
        this.movie = new Cinema.Movie();
    }

    public MovieReadLaterItem(Cinema.Movie movie) {
        super();
        this.movie = movie;
    }
    
    public Cinema.Movie getMovie() {
        return movie;
    }

    @Override
    protected String getThumbnailUrl() {
        return movie.thumb;
    }

    @Override
    protected String generateId() {
        return String.valueOf(movie.uniqueID.hashCode());
    }

    @Override
    protected JSONObject toJSON(String thumbnailURL, String snapshotUrl, String htmlUrl) throws Exception {
        // The thumbnail, snapshot and html paths passed in are not stored.
        JSONObject json = new JSONObject();
        json.put("uniqueID", movie.uniqueID);
        json.put("link", movie.link);
        json.put("thumb", movie.thumb);
        json.put("title", movie.title);
        json.put("referenceDate", movie.referenceDate);
        json.put("referenceTime", movie.referenceTime);
        return json;
    }

    @Override
    protected void load(JSONObject json) throws Exception {
        // Every key uses the throwing getter, so JSON missing any of the six fields makes load
        // fail.
        movie.uniqueID = json.getString("uniqueID");
        movie.link = json.getString("link");
        movie.thumb = json.getString("thumb");
        movie.title = json.getString("title");
        movie.referenceDate = json.getString("referenceDate");
        movie.referenceTime = json.getString("referenceTime");
    }
    
}
