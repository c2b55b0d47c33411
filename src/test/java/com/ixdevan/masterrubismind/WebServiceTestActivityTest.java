package com.ixdevan.masterrubismind;

import com.ixdevan.masterrubismind.WebService.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The developer's smoke-test screen: every call it makes comes back from the server and is logged. */
public class WebServiceTestActivityTest extends AppTest {

    @org.junit.Test
    public void everyCallCompletesAndIsLogged() throws Exception {
        Robolectric.buildActivity(Test.class).setup();
        Map<String, String> logs = new HashMap<>();
        waitFor(() -> {
            // ShadowLog keeps every entry, so the map is rebuilt from all of them on each poll.
            logs.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // "GAME ?: ?" matches both "GAME : getUserRank" and "GAME: calculateUserPoin".
                if (item.tag.matches("USER : getUser|GAME ?: ?\\w+|Request \\w+"))
                    logs.merge(item.tag, String.valueOf(item.msg), (a, b) -> a + "|" + b);
            }
            // Messages under one tag are joined with "|", so the split counts the three getUser
            // calls.
            return logs.size() == 9 && logs.get("USER : getUser").split("\\|").length == 3;
        });
        // 11 calls under 9 tags; the rank of the unknown "TestPlayer" is refused and a null stat list
        // is never sent.
        assertTrue(logs.get("USER : getUser").contains("true"));
        assertEquals("ça marche pas", logs.get("GAME : getUserRank"));
        assertTrue(logs.get("GAME: calculateUserPoin").startsWith("points computed"));
        for (String call : new String[]{"getTop3Rush", "getRankingRush", "getRecords"}) {
            assertTrue(logs.get("Request " + call).startsWith("request works"));
        }
        assertEquals("request don't works", logs.get("Request createGameStat"));
    }
}
