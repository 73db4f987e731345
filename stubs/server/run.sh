#!/usr/bin/env bash
# Builds and starts the stand-in server (StandInServer.java): a certificate for the app's hosts,
# a trust store holding it for the app's JVM, then the server on :443 and :80.
# Usage: run.sh <work dir> <gson jar> <hosts file> (it listens on the address the hosts file gives)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1
gson=$2
hosts=$3
ip=$(awk 'NR == 1 {print $1}' "$hosts")
mkdir -p "$out/classes"
if [ ! -f "$out/trust.p12" ]; then
  rm -f "$out/server.p12" "$out/server.cer"
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (i > 2 ? "," : ""), $i}' "$hosts")
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
  keytool -importcert -noprompt -alias server -file "$out/server.cer" -storetype PKCS12 \
    -keystore "$out/trust.p12" -storepass changeit
fi
javac -nowarn -encoding UTF-8 -d "$out/classes" -cp "$gson" "$here"/*.java
pkill -f "StandInServer .* $ip\$" || true
exec java -cp "$out/classes:$gson" StandInServer "$here/data" "$out/server.p12" "$out/server.log" "$ip"
