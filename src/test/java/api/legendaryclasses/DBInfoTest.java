/*
 * Starts an in-memory MongoDB server before each test and stops it after, runs the plug-in with
 * USE_DB pointed at that server's port, and checks the players collection directly. The checks
 * cover both players that joined: one with a class picked in the menu and one new player left at
 * Farmer.
 */
package api.legendaryclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;

import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.MongoStandIn;

public class DBInfoTest extends ServerTest {

    private MongoServer mongo;
    private int port;

    @Before
    public void startMongo() throws Exception {
        mongo = new MongoServer(new MongoStandIn("admin", "123456"));
        // bind() with no address takes a free local port, and the test writes that port into
        // config as db_port so the plug-in connects to this server.
        port = mongo.bind().getPort();
    }

    @After
    public void stopMongo() {
        mongo.shutdownNow();
    }

    private String stored(DBCollection players, Player player) {
        // Looks the document up by the player's UUID and reads its class field; a player with no
        // document makes findOne return null, so the test stops with an exception instead of a
        // failed assertion.
        return (String) players.findOne(new BasicDBObject("uuid", player.getUniqueId())).get("class");
    }

    @Test
    public void mongoKeepsEachPlayersClass() throws Exception {
        start("USE_DB: true\ndb_port: " + port + "\n");
        run("wait 20", "join Steve", "wait 40");
        Player steve = player("Steve");
        assertEquals("Farmer", className(steve));
        assertTrue(seesMenu(steve));

        // Slot 11 picks TestClass, and the quit and rejoin make Steve's class come back from the
        // database at TestClass's full energy of 20; Alex joins new and stays Farmer.
        run("click Steve 11", "quit Steve", "join Steve", "join Alex", "wait 40");
        assertEquals("TestClass", className(steve));
        assertEquals(20, helper().getEnergy(steve));
        Player alex = player("Alex");
        run("quit Alex");

        DBCollection players = new MongoClient("localhost", port).getDB("mcserver").getCollection("players");
        // Two documents after Steve's two sessions shows that a player's record is updated rather
        // than added again.
        assertEquals(2, players.count());
        assertEquals("TestClass", stored(players, steve));
        assertEquals("Farmer", stored(players, alex));
    }
}
