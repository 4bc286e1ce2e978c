package a1;

/** Stand-in for the location plugin's error callback: told the error code of a failed request. */
public interface a_2 {
    void onError(int code);
}
