#!/usr/bin/env bash
# The replacement backend's TLS: a self-signed certificate naming every host in stubs/backend/hosts.txt
# (target/backend/keystore.p12, the server's key), a trust store holding that certificate
# (target/backend/truststore.p12, for -Djavax.net.ssl.trustStore) and a hosts file mapping those hosts to
# $BACKEND_IP, 127.0.0.1 by default (target/backend/hosts, for -Djdk.net.hosts.file).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/backend
hosts=$(grep -v '^#' stubs/backend/hosts.txt | grep .)
[ -f "$out/truststore.p12" ] && [ "$out/truststore.p12" -nt stubs/backend/hosts.txt ] && exit 0
rm -rf "$out"; mkdir -p "$out"
ip=${BACKEND_IP:-127.0.0.1}
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "$ip $h"; done; } > "$out/hosts"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
  -ext "SAN=${san%,}" -keystore "$out/keystore.p12" -storetype PKCS12 -storepass backend -keypass backend 2>/dev/null
keytool -exportcert -alias backend -keystore "$out/keystore.p12" -storepass backend -file "$out/backend.cer" 2>/dev/null
keytool -importcert -noprompt -alias backend -file "$out/backend.cer" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass backend 2>/dev/null
