package solmevel.com.lib_filter.filter.gpu;

/**
 * An entry a filter picker lists.
 */
public class FilterRes {

    private final String name;

    public FilterRes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
