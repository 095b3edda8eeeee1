#!/usr/bin/env bash
# Starts or stops the Redis servers of the KV jobs, on loopback only:
#   16379  a single server, which the MatrixGate stand-in's KV resources name;
#          seeded with the last positions that the locating programs' main methods look up
#   17379  a one-node cluster holding every slot
# Usage: scripts/redis.sh start|stop
set -euo pipefail
dir="${TMPDIR:-/tmp}/matrixclient-redis"
single=16379
cluster=17379

start() {
  stop
  mkdir -p "$dir/single" "$dir/cluster"
  redis-server --bind 127.0.0.1 --port $single --dir "$dir/single" --save "" --appendonly no \
    --daemonize yes --pidfile "$dir/single.pid" --logfile "$dir/single.log"
  redis-server --bind 127.0.0.1 --port $cluster --dir "$dir/cluster" --save "" --appendonly no \
    --cluster-enabled yes --cluster-config-file nodes.conf \
    --daemonize yes --pidfile "$dir/cluster.pid" --logfile "$dir/cluster.log"
  for port in $single $cluster; do
    for _ in $(seq 50); do redis-cli -p $port ping >/dev/null 2>&1 && break; sleep 0.1; done
  done
  redis-cli -p $cluster cluster addslotsrange 0 16383 >/dev/null
  for _ in $(seq 100); do
    redis-cli -p $cluster cluster info | grep -q 'cluster_state:ok' && break; sleep 0.1
  done
  redis-cli -p $single hset allNet_13800000001 usernum 13800000001 begintime "2026-12-01 08:00:00" \
    longitude 106.577 latitude 29.557 location yd-13073-30782 >/dev/null
  redis-cli -p $single hset 13800000000 USERNUM 13800000000 SPCODE yd LAI 13073 CI 30782 \
    BEGINTIME "2026-12-01 09:00:00" LONGITUDE 106.577 LATITUDE 29.557 >/dev/null
  echo "redis: single on 127.0.0.1:$single, cluster on 127.0.0.1:$cluster"
}

stop() {
  for name in single cluster; do
    if [ -f "$dir/$name.pid" ]; then
      pid="$(cat "$dir/$name.pid")"
      kill "$pid" 2>/dev/null || true
      while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
      rm -f "$dir/$name.pid"
    fi
  done
  rm -rf "$dir"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
