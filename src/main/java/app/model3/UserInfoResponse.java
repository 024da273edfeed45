/*
 * Serves only to group nested types: UserInfoWrapper holds a UserInfo, whose ListPair holds two
 * Pair lists, and each Pair carries one string.
 */
package app.model3;

import java.util.List;

public class UserInfoResponse {

    public static class UserInfoWrapper {
        public UserInfo userInfo;
    }

    public static class UserInfo {
        public ListPair listPair;
    }

    public static class ListPair {
        public List<Pair> listA;
        public List<Pair> listB;
    }

    public static class Pair {
        public String first;
    }
}
