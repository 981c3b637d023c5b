/*
 * Answers SCRAM-SHA-1 logins for one user and passes all other commands to the in-memory backend.
 * saslStart keeps the named user and the exchange so far per connection, with a salt drawn once
 * per instance; saslContinue takes that record back, checks the proof and returns the server
 * signature.
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a MongoDB server: mongo-java-server's in-memory backend, plus the SCRAM-SHA-1
 * authentication (saslStart, saslContinue) that the driver asks for, for one user and password.
 * Run: MongoStandIn [port [user [password]]], by default config.yml's 27017 admin 123456.
 */
public class MongoStandIn extends MemoryBackend {

    private static final int ITERATIONS = 4096;

    private final String user;
    private final byte[] salt = new byte[16];
    private final byte[] saltedPassword;
    /** Per connection: the user it names and the messages so far. */
    private final Map<Channel, String[]> conversations = new ConcurrentHashMap<>();

    public MongoStandIn(String user, String password) throws GeneralSecurityException {
        this.user = user;
        new SecureRandom().nextBytes(salt);
        // MongoDB's SCRAM-SHA-1 password is hex(md5(user:mongo:password)).
        byte[] md5 = MessageDigest.getInstance("MD5").digest((user + ":mongo:" + password).getBytes(StandardCharsets.UTF_8));
        String hashed = String.format("%032x", new BigInteger(1, md5));
        saltedPassword = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(hashed.toCharArray(), salt, ITERATIONS, 160)).getEncoded();
    }

    @Override
    public Document handleCommand(Channel channel, String database, String command, Document query) {
        // Other commands run with no login check, unlike a MongoDB server with access control.
        if (!command.equals("saslStart") && !command.equals("saslContinue")) {
            return super.handleCommand(channel, database, command, query);
        }
        String payload = new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
        try {
            return command.equals("saslStart") ? start(channel, payload) : finish(channel, payload);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** client-first "n,,n=user,r=nonce": answers with the nonce, salt and iterations. */
    private Document start(Channel channel, String clientFirst) {
        String bare = clientFirst.substring(clientFirst.indexOf("n="));
        byte[] nonce = new byte[18];
        new SecureRandom().nextBytes(nonce);
        String serverFirst = "r=" + bare.substring(bare.indexOf(",r=") + 3) + Base64.getEncoder().encodeToString(nonce)
                + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
        conversations.put(channel, new String[] {bare.substring(2, bare.indexOf(",r=")), bare + "," + serverFirst});
        return reply(serverFirst, false);
    }

    /** client-final "c=...,r=...,p=proof": checks the proof, answers with the server signature. */
    private Document finish(Channel channel, String clientFinal) throws GeneralSecurityException {
        String[] conversation = conversations.remove(channel);
        int proofAt = clientFinal.lastIndexOf(",p=");
        // The client-final nonce goes unchecked, where a MongoDB server compares it.
        String authMessage = conversation[1] + "," + clientFinal.substring(0, proofAt);
        byte[] clientKey = hmac(saltedPassword, "Client Key");
        byte[] signature = hmac(MessageDigest.getInstance("SHA-1").digest(clientKey), authMessage);
        byte[] proof = Base64.getDecoder().decode(clientFinal.substring(proofAt + 3));
        for (int i = 0; i < proof.length && i < signature.length; i++) {
            proof[i] ^= signature[i];
        }
        if (!conversation[0].equals(user) || !Arrays.equals(proof, clientKey)) {
            return new Document("ok", 0.0).append("code", 18).append("errmsg", "Authentication failed.");
        }
        String serverSignature = Base64.getEncoder().encodeToString(hmac(hmac(saltedPassword, "Server Key"), authMessage));
        return reply("v=" + serverSignature, true);
    }

    private static Document reply(String payload, boolean done) {
        // conversationId is always 1.
        return new Document("conversationId", 1).append("done", done)
                .append("payload", new BinData(payload.getBytes(StandardCharsets.UTF_8))).append("ok", 1.0);
    }

    private static byte[] hmac(byte[] key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        String user = args.length > 1 ? args[1] : "admin";
        String password = args.length > 2 ? args[2] : "123456";
        new MongoServer(new MongoStandIn(user, password)).bind("localhost", port);
        System.out.println("MongoDB stand-in on localhost:" + port + " for user " + user);
    }
}
