/*
 * Batches Redis Cluster commands by sending each command to the node pool that owns its key's
 * CRC16 slot. It keeps one borrowed Jedis connection per pool for the pipeline's lifetime. Each
 * routed command adds a FutureResult bound to that connection, so replies can be read back in the
 * order the commands were issued. jedisCluster must be a BinaryJedisCluster and must be set before
 * the first command. returnResourceObject must run after the replies are read, to give the
 * connections back.
 */
package com.gallarel.business.KV.redisClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Client;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisSlotBasedConnectionHandler;
import redis.clients.jedis.PipelineBase;
import redis.clients.util.JedisClusterCRC16;

/**
 * @description：客户端piple
 */
public class ClusterJedisPipeline extends PipelineBase {

  JedisCluster jedisCluster;

  /**
   * Holds one entry per queued command, in issue order; the same connection can appear more than
   * once.
   */
  private List<FutureResult> results = new ArrayList<FutureResult>();

  private Map<JedisPool, Jedis> mapPoolJedis = new HashMap<JedisPool, Jedis>();

  private Set<Client> clients = new HashSet<Client>();

  private static class FutureResult {
    private Client client;

    public FutureResult(Client client) {
      this.client = client;
    }

    public Object get() {
      return client.getOne();
    }
  }


  public JedisCluster getJedisCluster() {
    return jedisCluster;
  }

  public void setJedisCluster(JedisCluster jedisCluster) {
    this.jedisCluster = jedisCluster;
  }

  public List<Object> getResults() {
    List<Object> r = new ArrayList<Object>();

    // Reading in command order pairs each reply with its command because each connection answers
    // its own commands in order: for commands on nodes A, B, A, the first and third entries take
    // A's first and second replies.
    for (FutureResult fr : results) {
      r.add(fr.get());
    }

    return r;
  }

  public void sync() {
    // Each reply answers its own queued command, in command order.
    for (Object reply : getResults()) {
      generateResponse(reply);
    }
  }

  public List<Object> syncAndReturnAll() {
    List<Object> formatted = new ArrayList<Object>();
    // Drains replies connection by connection. The clients set has no defined order, so this list
    // is grouped by node rather than in command order.
    for (Client client : clients) {
      List<Object> lstObj = client.getAll();
      for (Object object : lstObj) {
        Object obj = generateResponse(object).get();
        formatted.add(obj);
      }
    }
    return formatted;
  }

  @Override
  protected Client getClient(String key) {

    BinaryJedisCluster.SlotConnectionHandler handler = ((BinaryJedisCluster) jedisCluster).getConnectionHandler();

    int slot = JedisClusterCRC16.getSlot(key);

    JedisPool jedisPool = handler.getJedisPoolFromSlot(slot);

    Jedis jedis = mapPoolJedis.get(jedisPool);

    // The first command for a node borrows a connection through the handler; later commands to
    // that pool reuse the cached one.
    if (jedis == null) {
      jedis = handler.getConnectionFromSlot(slot);
    }

    Client client = jedis.getClient();

    mapPoolJedis.put(jedisPool, jedis);

    clients.add(client);

    results.add(new FutureResult(client));

    return client;
  }

  @Override
  protected Client getClient(byte[] key) {
    BinaryJedisCluster.SlotConnectionHandler handler = ((BinaryJedisCluster) jedisCluster).getConnectionHandler();

    // The byte key is turned into a String with the platform default charset to compute its slot.
    int slot = JedisClusterCRC16.getSlot(new String(key));

    JedisPool jedisPool = handler.getJedisPoolFromSlot(slot);

    Jedis jedis = mapPoolJedis.get(jedisPool);

    if (jedis == null) {
      jedis = handler.getConnectionFromSlot(slot);
    }

    Client client = jedis.getClient();

    mapPoolJedis.put(jedisPool, jedis);

    clients.add(client);

    results.add(new FutureResult(client));

    return client;
  }

  public void returnResourceObject(){
    for(JedisPool jedisPool: mapPoolJedis.keySet()){
      Jedis jedis = mapPoolJedis.get(jedisPool);
      jedisPool.returnResourceObject(jedis);
    }
  }
}
