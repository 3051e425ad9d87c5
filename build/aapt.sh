#!/usr/bin/env bash
# generate-sources: unpack AARs, run aapt (R.java + target/resources.ap_), put AAR classes on the classpath.
set -euo pipefail
t=target x=target/aar-x
rm -rf "$x" "$t/generated-sources/r"; mkdir -p "$x" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=(-S src/main/res) pkgs=cm.scene2
unpack() { # aar, classes dir
  local d=$x/$(basename "$1" .aar); mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; rm -rf "$2/META-INF"
  D=$d
}
for a in "$t"/aar/*.aar; do
  unpack "$a" "$t/classes"
  p=$(grep -o 'package="[^"]*"' "$D/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=:$p
  if [ -d "$D/res" ]; then
    find "$D/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$D/res")
  fi
done
for a in "$t"/aar-test/*.aar; do
  [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
