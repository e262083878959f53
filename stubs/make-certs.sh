#!/usr/bin/env bash
# Stands in for the certificates of the school's hosts (api.vendor.example,
# portal.vendor.example, my.vendor.example, my.school.example) and of the sign-in
# service (login.windows.net): makes a self-signed certificate for those names,
# a truststore holding it, and a hosts file mapping them to 127.0.0.1.
# Usage: bash stubs/make-certs.sh <out dir> [loopback address, default 127.0.0.1]
# (the certificates are made once; the hosts file each time)
# Out: keystore.p12 (for StubServer, -Dstubs.keystore), truststore.p12
# (-Djavax.net.ssl.trustStore), hosts (-Djdk.net.hosts.file); password changeit.
set -euo pipefail

out="${1:?usage: make-certs.sh <out dir>}"
names="api.vendor.example portal.vendor.example my.vendor.example my.school.example login.windows.net"
pass=changeit

mkdir -p "$out"
echo "${2:-127.0.0.1} localhost $(hostname) $names" > "$out/hosts.tmp"
[ -f "$out/keystore.p12" ] && { mv "$out/hosts.tmp" "$out/hosts"; exit 0; }
rm -f "$out/keystore.p12.tmp" "$out/truststore.p12" "$out/stub.crt"

san=$(printf 'dns:%s,' $names); san="${san%,}"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.vendor.example" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/keystore.p12.tmp" -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias stub -keystore "$out/keystore.p12.tmp" -storepass "$pass" \
  -file "$out/stub.crt"
keytool -importcert -noprompt -alias stub -file "$out/stub.crt" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass "$pass"
mv "$out/hosts.tmp" "$out/hosts"
mv "$out/keystore.p12.tmp" "$out/keystore.p12"
