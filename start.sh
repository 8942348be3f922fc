#!/bin/bash
# Starts the app: the backend stand-in (stubs/server/BackendServer.java) on a free 127.0.0.1 port, then the app
# under Robolectric (MainApplication, then SplashActivity as the launcher starts it) with the backend setting
# easy.songs.backend pointed at the stand-in. Prints each screen's visible texts; PNGs go to target/screens/.
#   ./start.sh            consent (agree) -> permission (grant) -> splash (no fill) -> MainActivity
#   ./start.sh SCREEN     then also opens SCREEN: songs dynamic static lucky mine settings vip feedback address
#                         addressedit phonetest regress author web inter
# Extra Maven flags can be passed in MVN_FLAGS (e.g. MVN_FLAGS=-o for offline).
set -euo pipefail
cd "$(dirname "$0")"
SCREEN=${1:-}

LOG=$(mktemp)
java stubs/server/BackendServer.java 0 > "$LOG" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true; rm -f "$LOG"' EXIT

BASE=""
for _ in $(seq 1 120); do
    BASE=$(grep -oE 'http://127\.0\.0\.1:[0-9]+' "$LOG" | head -1 || true)
    if [ -n "$BASE" ] && curl -s -o /dev/null "$BASE/"; then break; fi
    if ! kill -0 $SERVER 2>/dev/null; then cat "$LOG" >&2; echo "backend stand-in did not start" >&2; exit 1; fi
    BASE=""; sleep 0.5
done
[ -n "$BASE" ] || { echo "backend stand-in did not answer" >&2; exit 1; }
echo "backend stand-in: $BASE"

rm -rf target/screens
rc=0
mvn -q ${MVN_FLAGS:-} test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.args="-Deasy.songs.backend=$BASE -Dstart.screen=$SCREEN" || rc=$?
printf "\n== requests the backend stand-in answered ==\n"
grep -E '^(GET|POST) /[^ ]' "$LOG" || echo "   (none)"
exit $rc
