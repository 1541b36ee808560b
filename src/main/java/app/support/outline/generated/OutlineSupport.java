package app.support.outline.generated;

import com.norvira.data.api.json.BoxCategoryJson;
import com.norvira.data.api.json.SubscriptionDetail;

/** Small helpers the shrinker had moved out of their callers. */
public final class OutlineSupport {
    private OutlineSupport() {
    }

    public static StringBuilder stringBuilderOf(String start) {
        return new StringBuilder().append(start);
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static BoxCategoryJson categoryOf(SubscriptionDetail detail) {
        return detail.getBoxDetail().getBox().getCategory();
    }
}
