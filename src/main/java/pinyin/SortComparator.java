package pinyin;

import com.ralreno.im.model.IMUserBean;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter (A-Z); "#" (names not starting with a letter) comes last.
 */
public class SortComparator implements Comparator<IMUserBean> {

    @Override
    public int compare(IMUserBean a, IMUserBean b) {
        String left = a.getSortLetters() == null ? "#" : a.getSortLetters();
        String right = b.getSortLetters() == null ? "#" : b.getSortLetters();
        if (left.equals(right)) {
            return 0;
        }
        if ("#".equals(left)) {
            return 1;
        }
        if ("#".equals(right)) {
            return -1;
        }
        return left.compareTo(right);
    }
}
