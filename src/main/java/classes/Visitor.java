/*
 * Describes one visit row: who came, how to reach them, the card and location, the span of dates
 * and times, a count and an image. Each is held as a String and exposed read-only.
 */
package classes;

/**
 * A visit as the web service answers it; Gson fills the fields by name.
 */
public class Visitor {
    private String id;
    private String name;
    private String mobile;
    private String nat_id;
    private String card_number;
    private String location;
    /**
     * Dates and times are stored exactly as sent and never parsed here, so comparing them is left
     * to callers.
     */
    private String date_from;
    private String date_to;
    private String time_from;
    private String time_to;
    private String count;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNat_id() {
        return nat_id;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getLocation() {
        return location;
    }

    public String getDate_from() {
        return date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public String getTime_from() {
        return time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public String getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }
}
