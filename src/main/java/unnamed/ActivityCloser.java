/*
 * Tracks registered activities in a shared IndexedMap, with lookups by each object's hash code,
 * and closes them in bulk. closeAllActivities swaps the shared map for a new empty one under a
 * lock. It then walks the old map outside the lock, finishing activities and putting the ones that
 * stay open back into the new map. Without force, persistent BaseActivity entries stay open. The
 * login screen class and entries that are not activities are always carried over.
 */
package unnamed;

import android.app.Activity;

import com.wirelessphone.voip.appUi.activity.BaseActivity;
import com.wirelessphone.voip.appUi.activity.UiLogin;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ActivityCloser
{
  private static ActivityCloser instance = null;
  public static IndexedMap activities = new IndexedMap();
  
  private ActivityCloser() {}
  
  /**
   * Returns false for null or when no entry exists under the object's hashCode, so an entry is
   * found by hash code, not by identity.
   */
  public static Boolean unregister(Object activityOrActionBarHost) {
    if ((activityOrActionBarHost == null) || 
      (activities.remove(activityOrActionBarHost.hashCode()) == null)) {
      return false;
    }
    return true;
  }
  
  public static ActivityCloser getInstance() {
    if (instance == null) {
      instance = new ActivityCloser();
    }
    return instance;
  }
  
  public static void closeActivities(boolean force)
  {
    closeAllActivities(force);
  }
  
  public static void closeAllActivities(boolean force)
  {
    IndexedMap activitiesCopy = null;
    try {
      // The lock covers only the swap, so the finish() calls below run on the detached copy; the
      // copy stays null when the map is empty, and then nothing is walked.
      synchronized (activities) {
        if (activities.map.size() > 0) {
          activitiesCopy = activities;
          activities = new IndexedMap();
        }
      }
    } catch (Exception ignored) {}
    if (activitiesCopy != null) {
      try {
        Set entries = activitiesCopy.map.entrySet();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          try {
            if ((entry.getValue() instanceof BaseActivity)) {
              BaseActivity currentActivity = (BaseActivity)entry.getValue();
              // Without force, persistent BaseActivity entries stay open and are carried into the
              // new map.
              if ((!force) && (currentActivity.persistent)) {
                activities.put(entry.getKey(), entry.getValue());
                continue;
              }
              // the login screen is kept open
              if (entry.getValue().getClass().equals(UiLogin.class)) {
                activities.put(entry.getKey(), entry.getValue());
              }
              else {
                currentActivity.finish();
              }
            } else if ((entry.getValue() instanceof Activity)) {
              Activity activity = (Activity)entry.getValue();
              activity.finish();
            } else {
              // Entries that are not activities are carried over unchanged.
              activities.put(entry.getKey(), entry.getValue());
            }
          } catch (Exception ignored) {}
        }
        // The detached map is emptied once every entry has been finished or moved across.
        activitiesCopy.clear();
      } catch (Exception ignored) {}
    }
  }
}
