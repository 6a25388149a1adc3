/*
 * Each filter's apply runs on the same pixel array, so each filter's own mix covers its step and
 * the group's mix covers the whole chain.
 */
package solmevel.com.lib_filter.filter.gpu.core;

import java.util.List;

/**
 * Applies its filters one after another, in list order.
 */
public class FilterGroup extends BaseFilter {

    /**
     * Kept by reference, so addFilter and callers of getFilters change the list the group runs.
     */
    private final List<BaseFilter> filters;

    public FilterGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (BaseFilter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }
}
