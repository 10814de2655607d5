/*
 * Sets a bare User with id 1001 as the current user, then adds and removes friends through
 * UserManager. After each step it checks isFriend both by UserMin and by id.
 */
package com.syrolix.bivy.helper.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerFriendsTest {

  /**
   * Only the user id is set; a fresh UserMin on each call still matches, so friendship is decided
   * by id.
   */
  private static UserMin member(long id) {
    UserMin m = new UserMin();
    m.setUserId(id);
    return m;
  }

  @Test
  public void addingAndRemovingFriendsChangesOnlyThatFriend() {
    User me = new User();
    me.realmSet$userId(1001);
    UserManager.setCurrentUser(me, RuntimeEnvironment.getApplication(), null);
    assertFalse(UserManager.isFriend(1002L));

    UserManager.addFriend(member(1002));
    UserManager.addFriend(member(1003));
    assertTrue(UserManager.isFriend(member(1002)));
    assertTrue(UserManager.isFriend(1003L));

    UserManager.removeFriend(member(1002));
    assertFalse(UserManager.isFriend(member(1002)));
    assertFalse(UserManager.isFriend(1002L));
    assertTrue(UserManager.isFriend(1003L));

    // Removing someone who is not a friend changes nothing.
    UserManager.removeFriend(member(1004));
    assertTrue(UserManager.isFriend(member(1003)));
    // The current user's own id is not counted as a friend.
    assertFalse(UserManager.isFriend(member(1001)));
  }
}
