package classes;

/**
 * An id and a name: one entry of a getter list, or a date and its visit count.
 */
public class Data {
    private String id;
    private String name;

    public Data(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
