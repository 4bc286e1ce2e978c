package d1;

/** Stand-in for the location plugin's position listener; its failures go to onError as well. */
public interface a_2 extends a1.a_2 {
}
