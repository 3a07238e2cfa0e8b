/*
 * Produces retry intervals that grow by a fixed step on each call and then hold at a cap.
 */
package cn.veltefen.sdk.policy;

public class RetryPolicy {

    private int step;
    private int max;

    private int current = 0;

    public RetryPolicy(int step, int max) {
        this.step = step;
        this.max = max;
    }

    /**
     * 每次获取间隔时间，达到最大间隔时长后，每次均返回最大间隔时长
     */
    public synchronized int getInterval() {
        // With step 2 and max 5, successive calls return 2, 4, 5, 5; current is never reset.
        if (current < max) {
            current += step;
        }
        if (current >= max) {
            current = max;
        }
        return current;
    }
}
