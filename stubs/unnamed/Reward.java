// Stand-in for the ad SDK's reward item: none is ever given.
package unnamed;

public class Reward {
}
