/*
 * Request body carrying the search keyword, which is set through setKeyword.
 */
package unnamed;

public class SearchRequest {
    public String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
