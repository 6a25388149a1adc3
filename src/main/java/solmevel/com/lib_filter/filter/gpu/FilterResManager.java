/*
 * Lets a picker count its filter entries and fetch each one by index.
 */
package solmevel.com.lib_filter.filter.gpu;

public interface FilterResManager {

    int getCount();

    FilterRes getRes(int index);
}
