// Stand-in for speeder.UserInfo (the speed-test library's user id and token).
package speeder;

public class UserInfo {
    public final long id;
    public final String token;

    public UserInfo(long id, String token) {
        this.id = id;
        this.token = token;
    }
}
