#!/usr/bin/env bash
# Starts the app: the replacement mall server from stubs/server, then Robolectric as the host,
# which creates MainApplication and the manifest's launcher activity pointed at that server
# (AppStart prints each screen that opens and its visible texts).
set -euo pipefail
cd "$(dirname "$0")/.."
port=${MALL_PORT:-18080}
java stubs/server/MallServer.java "$port" stubs/server/data &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dmall.host="127.0.0.1:$port"
