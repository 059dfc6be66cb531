#!/usr/bin/env bash
# Stand-in server set-up: writes <stateDir>/hosts (every host the app talks to -> 127.0.0.1 or $STANDIN_IP),
# <stateDir>/server.p12 (RSA key + self-signed certificate naming those hosts) and
# <stateDir>/trust.p12 (trust store with that certificate). Password: changeit. Idempotent.
set -euo pipefail
dir="${1:?usage: prepare.sh <stateDir>}"
mkdir -p "$dir"
hosts=(
  www.craft-shop.example www.shop.example www.crafts-store.example
  loyalty.example signup.example crafts.example
  api.cquotient.com http-inputs-shop.splunkcloud.example
  tag.tag-host.example tag.stg.tag-host.example
  event-collector.sdk-vendor.example event-collector.stg.sdk-vendor.example
  sends-providers.optin-provider.example sends-providers.staging.optin-provider.example
  api.branch.io api2.branch.io api3.branch.io cdn.branch.io
  sdk.retail.example static.retailsdk.example
  reviews.example ac.cnstrc.com messaging.example flybuy.example
)
# the address the server listens on: 127.0.0.1 unless STANDIN_IP names another loopback address
ip="${STANDIN_IP:-127.0.0.1}"
want="$(printf '%s\n' "${hosts[@]}" | sed "s/^/$ip /"; printf '%s\n' localhost "$(hostname)" | sed 's/^/127.0.0.1 /')"
if [ ! -f "$dir/hosts" ] || [ "$(cat "$dir/hosts")" != "$want" ]; then
  printf '%s\n' "$want" > "$dir/hosts"
  rm -f "$dir/server.p12" "$dir/trust.p12"
fi
if [ ! -f "$dir/server.p12" ] || [ ! -f "$dir/trust.p12" ]; then
  rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.crt"
  san="$(printf 'dns:%s,' "${hosts[@]}" localhost)ip:127.0.0.1"
  keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=standin" -ext "SAN=$san" -storetype PKCS12 \
    -keystore "$dir/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -noprompt -alias standin -keystore "$dir/server.p12" -storepass changeit \
    -file "$dir/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$dir/server.crt" -storetype PKCS12 \
    -keystore "$dir/trust.p12" -storepass changeit >/dev/null 2>&1
fi
