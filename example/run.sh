#!/bin/sh
# Plays the example game under Robolectric against the stand-in server, in two launches (two JVMs):
# a new player registers and enters a real name; the player comes back, logs in, watches a rewarded
# video and opens the user centre, invite and try-play screens. Prints the game's listener callbacks,
# saves a PNG of each screen and dialog under target/example/ (the server's log: server.log there).
set -eu
cd "$(dirname "$0")/.."
out=target/example
mkdir -p "$out"
rm -f "$out"/*.png

mvn -B -q -Pexample test-compile dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt"

# the stand-in server needs only its classes and Gson; port 0: a free one
gson=$(tr ':' '\n' < "$out/classpath.txt" | grep '/gson-')
: > "$out/server.log"
java -cp "target/classes:$gson" cn.veltefen.stub.StubServer 0 >> "$out/server.log" 2>&1 &
server=$!
trap 'kill $server' EXIT
trap 'exit 1' INT TERM
i=0
until grep -q 'api base' "$out/server.log"; do
    i=$((i + 1))
    [ $i -lt 100 ] || { cat "$out/server.log"; exit 1; }
    sleep 0.2
done
# the server prints its bases and the demo app's id and key
line=$(grep 'api base' "$out/server.log")
api=$(echo "$line" | sed 's/.*api base \([^ ]*\) .*/\1/')
wx=$(echo "$line" | sed 's/.*wechat base \([^ ]*\) .*/\1/')
appId=$(echo "$line" | sed 's/.*appId \([^,]*\),.*/\1/')
appKey=$(echo "$line" | sed 's/.*appKey \([^ ]*\)$/\1/')
account="player$(date +%s)"
echo "stand-in server: $api (app $appId), account $account"

play() {
    echo "== $1"
    mvn -B -q -Pexample surefire:test -Dtest="ExamplePlayer#$1" \
        -Dveltefen.api.url="$api" -Dveltefen.wx.url="$wx" \
        -Dexample.appId="$appId" -Dexample.appKey="$appKey" -Dexample.account="$account"
}
play newPlayer
play returningPlayer
ls "$out"/*.png
