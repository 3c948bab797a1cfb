// Stand-in for the app's server: the in-memory records of the server replacement (not the real server).
package cfun.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records kept in memory by CfunServer. Everything starts from data.json and lives until stop().
 */
class Model {

    static class User {
        String id, phone = "", country = "", password = "", name = "", desc = "", avatar = "", avatarLevel = "1";
        String lang = "cn", invitation = "", referrer = "", addr = "";
        BigDecimal cfun = BigDecimal.ZERO;
        BigDecimal workload = BigDecimal.ZERO;
        String lastLoginDay = "";
        /** favourites and purchases, oldest first */
        final Set<String> favs = new LinkedHashSet<>();
        final Set<String> likedOnce = new LinkedHashSet<>();
        final Set<String> bought = new LinkedHashSet<>();
        /** KL rows and CFun bill rows, oldest first */
        final List<Row> kl = new ArrayList<>();
        final List<Row> bill = new ArrayList<>();
    }

    /** one KL or bill row; all values are strings as the app reads them */
    static class Row {
        String type, detail, value;
        long time;
    }

    static class Chapter {
        String id, title, isFree;
        List<String> contentCn, contentJp;
    }

    static class Comic {
        String id, uid, title, cover, describe, price, discounts, scale, isFree;
        int fondNum;
        long created;
        Object label;
        final List<Chapter> chapters = new ArrayList<>();
        Group group;
    }

    static class Group {
        String id, hxId, comicId, openAirdrop, airdropMemberNum, airdropCfunNum, argueTitle;
        int freeMsg;
        BigDecimal msgCost;
        Object argue;
        /** member uid -> chosen viewpoint id ("" = none), in join order */
        final Map<String, String> members = new LinkedHashMap<>();
        final Set<String> admins = new LinkedHashSet<>();
        /** uid + "/" + day -> messages sent that day */
        final Map<String, Integer> sent = new LinkedHashMap<>();
    }

    static class Comment {
        String id, comicId, chapterId, uid, content, quoteId;
        long created;
        final Set<String> praisers = new LinkedHashSet<>();
    }

    static class Topic {
        String uid, title, content, comicId;
        long created;
    }

    static class Report {
        String uid, id, type, reason;
    }
}
