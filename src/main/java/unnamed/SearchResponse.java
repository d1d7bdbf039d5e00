/*
 * Reply that lists keyword entries alongside the shared success flag and message.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class SearchResponse extends BaseResponse {
    public List<Keyword> keywords;

    public List<Keyword> getKeywords() {
        return keywords;
    }

    /**
     * Being Serializable, an entry can be stored in an Intent or Bundle extra.
     */
    public static class Keyword implements Serializable {
        public String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
