/*
 * Carries one step of a scan: a string-to-string cursor map and a result list, both stored as
 * given, plus a completion flag.
 */
package redis.clients.jedis;

import java.util.List;
import java.util.Map;

public class ScanResultByCluster<T> {
  /**
   * Starts false; only setFinish changes it, and the constructor leaves it unset.
   */
  private boolean isFinish;
  private final Map<String,String> cursor;
  private final List<T> results;

  public ScanResultByCluster(final Map<String,String> cursor, final List<T> result) {
    this.cursor = cursor;
    this.results = result;
  }

  public Map<String,String> getCursor() {
    return cursor;
  }

  public List<T> getResults() {
    return results;
  }

  public boolean isFinish() {
    return isFinish;
  }

  public void setFinish(boolean finish) {
    isFinish = finish;
  }
}
