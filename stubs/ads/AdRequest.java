package ads;

/** Stand-in for the ad service's request: it carries nothing and reaches no network. */
public class AdRequest {
	public static class AdRequestBuilder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
