/*
 * Sorts a list of WrapperPicture in place, by name or by creation value, ascending or descending.
 * Each method returns the same list object it was given, so the caller's list is changed too.
 * Collections.sort is stable, so items with equal keys keep their order.
 */
package lansanex.com.completesmartscanner.utils;

import lansanex.com.completesmartscanner.database.WrapperPicture;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortCategories {
    private static final String TAG = SortCategories.class.getSimpleName();

    public List<WrapperPicture> sortNameAscending(List<WrapperPicture> unsortedList) {
        Collections.sort(unsortedList, new Comparator<WrapperPicture>() {
            @Override
            public int compare(WrapperPicture o1, WrapperPicture o2) {
                String name1 = o1.getName();
                String name2 = o2.getName();
                // String.compareTo is case-sensitive by character code, so "Zebra" sorts before
                // "apple"; a null name throws NullPointerException.
                return name1.compareTo(name2);
            }
        });

        return unsortedList;
    }

    public List<WrapperPicture> sortNameDescending(List<WrapperPicture> unsortedList) {
        Collections.sort(unsortedList, new Comparator<WrapperPicture>() {
            @Override
            public int compare(WrapperPicture o1, WrapperPicture o2) {
                String name1 = o1.getName();
                String name2 = o2.getName();
                // The arguments are swapped to reverse the order, rather than negating the result.
                return name2.compareTo(name1);
            }
        });

        return unsortedList;
    }

    public List<WrapperPicture> sortDateAscending(List<WrapperPicture> unsortedDate) {
        Collections.sort(unsortedDate, new Comparator<WrapperPicture>() {
            @Override
            public int compare(WrapperPicture o1, WrapperPicture o2) {
                long date1 = o1.getCreated();
                long date2 = o2.getCreated();

                // Long.compare avoids the overflow that subtracting two longs and casting to int
                // could cause.
                return Long.compare(date1, date2);
            }
        });

        return unsortedDate;
    }

    public List<WrapperPicture> sortDateDescending(List<WrapperPicture> unsortedDate) {
        Collections.sort(unsortedDate, new Comparator<WrapperPicture>() {
            @Override
            public int compare(WrapperPicture o1, WrapperPicture o2) {
                long date1 = o1.getCreated();
                long date2 = o2.getCreated();

                // Swapped arguments put the largest value first.
                return Long.compare(date2, date1);
            }
        });

        return unsortedDate;
    }
}
