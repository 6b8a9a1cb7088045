/*
 * Checks how DynamoDBMapper stores SharedAvatars. The test saves one item, then reads it back raw
 * with getItem to check the table name, the key attribute, each attribute name, and that comments
 * are stored as a list of maps. It then loads the same item through the mapper to check that the
 * comments and the liker set come back.
 */
package com.alnonix.instavirtual3dfacemakey.Data;

import static org.junit.Assert.assertEquals;

import com.alnonix.instavirtual3dfacemakey.MyApplication;
import com.alnonix.instavirtual3dfacemakey.StandIns;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void aSharedAvatarIsStoredUnderItsAttributeNamesWithNestedComments() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        StandIns.loadSampleData();
        // Uses the same client as the app, so the raw read below sees exactly what the mapper
        // wrote.
        DynamoDBMapper mapper = new DynamoDBMapper(MyApplication.awsClients.ddb());
        SharedAvatars avatar = new SharedAvatars();
        avatar.setIndex("shared-1");
        avatar.setBitmapString("red-circle");
        avatar.setOwner_name("asha");
        avatar.setLikers_name(new HashSet<>(Arrays.asList("ravi")));
        avatar.setComments(Collections.singletonList(new Comments("ravi", "Nice")));
        mapper.save(avatar);

        // The raw read names the table and key attribute directly, so a renamed table or key in
        // SharedAvatars makes this read fail before any assertion runs.
        Map<String, AttributeValue> item = MyApplication.awsClients.ddb()
                .getItem("shared-avatar", Collections.singletonMap("shared_index", new AttributeValue("shared-1"))).getItem();
        assertEquals("red-circle", item.get("bitmap_string").getS());
        assertEquals("asha", item.get("owner_name").getS());
        // The one-element string set is compared as a list, which only works because there is one
        // liker; with several, the order returned by getSS would matter.
        assertEquals(Arrays.asList("ravi"), item.get("likes").getSS());
        // Each comment is one map in the list, stored under the keys username and comment rather
        // than under the Java getter names.
        Map<String, AttributeValue> comment = item.get("comments").getL().get(0).getM();
        assertEquals("ravi", comment.get("username").getS());
        assertEquals("Nice", comment.get("comment").getS());

        SharedAvatars loaded = mapper.load(SharedAvatars.class, "shared-1");
        assertEquals("Nice", loaded.getComments().get(0).getComment_text());
        assertEquals(avatar.getLikers_name(), loaded.getLikers_name());
    }
}
