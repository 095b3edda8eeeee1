#!/usr/bin/env bash
# Builds and runs every test, with the Redis servers they need started before and stopped after.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/redis.sh start
trap 'bash scripts/redis.sh stop' EXIT
mvn -B test
