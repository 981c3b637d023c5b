/*
 * Stores each player's chosen class name in a MongoDB collection keyed by UUID. connect must
 * succeed before the other methods are used, since it sets the client, database and collection
 * fields they rely on. readPlayer returns the stored class or, when no document exists, saves the
 * class taken from the player's metadata. updatePlayer replaces the document with the player's
 * current class.
 */
package api.legendaryclasses;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.aimandev.utils.ADUtils;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DBInfo {

    public boolean connect(){

        MongoClientOptions.Builder options = new MongoClientOptions.Builder();

        // Authenticates against the configured database name, which is also the database opened
        // below.
        MongoCredential credential = MongoCredential.createCredential(Config.db_user, Config.db_name, Config.db_password.toCharArray());
        try {
            ServerAddress serverAddress = new ServerAddress(Config.db_ip, Config.db_port);
            client = new MongoClient(serverAddress, Arrays.asList(credential), options.build());
        } catch (UnknownHostException e) {
            LegendaryClasses.warning("Couldn't not connect to database!");
            e.printStackTrace();
            return false;
        }

        db = client.getDB(Config.db_name);

        players = db.getCollection(Config.db_collection);

        return true;
    }

    /**
     * Closes the client with its connections and threads; onEnable connects a new one.
     */
    public void disconnect(){
        if(client != null) client.close();
    }

    private void storePlayer(UUID uuid, IPlayerClass playerClass){

        // Each stored document has two fields: the UUID and the class name.
        DBObject obj = new BasicDBObject("uuid", uuid);
        obj.put("class", playerClass.getClassName());
        players.insert(obj);

    }

    public IPlayerClass readPlayer(UUID uuid){
        DBObject query = new BasicDBObject("uuid", uuid);
        DBObject found = players.findOne(query);
        if(found == null) {
            Player player = Bukkit.getPlayer(uuid);
            // A player without "class" metadata has no class yet; getClassByPlayer would read here again.
            if(!player.hasMetadata("class")) return null;
            IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
            storePlayer(uuid, playerClass);
            // No stored record yet: the freshly stored class is the result
            return playerClass;
        }
        // The stored name is turned back into a class through the shared helper, so the helper
        // must already be set.
        String className = (String) found.get("class");
        return ADUtils.getClassHelper().getClass(className);
    }

    public void updatePlayer(UUID uuid){

        DBObject query = new BasicDBObject("uuid", uuid);
        DBObject found = players.findOne(query);
        Player player = Bukkit.getPlayer(uuid);
        IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
        if(found == null){
            storePlayer(uuid, playerClass);
            return;
        }
        // A fresh document replaces the whole found one, keeping only the uuid and the current
        // class name.
        DBObject obj = new BasicDBObject("uuid", uuid);
        obj.put("class", playerClass.getClassName());

        players.update(found, obj);


    }

    private DBCollection players;

    private DB db;

    private MongoClient client;

}
