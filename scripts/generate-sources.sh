#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in
# target/aar (classes into target/aar/classes, resources for aapt), then makes R with Debian's aapt,
# the protobuf classes with protoc and the binder interfaces with aidl.
set -euo pipefail
T=target
rm -rf $T/aar/classes $T/aar/x $T/generated-sources/r $T/generated-sources/proto $T/generated-sources/aidl
mkdir -p $T/aar/classes $T/aar/x $T/generated-sources/r $T/generated-sources/proto $T/generated-sources/aidl $T/res
packages=(); resdirs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/x/$name
  mkdir -p "$dir" && (cd "$dir" && jar xf "../../$name.aar")
  if [ -f "$dir/classes.jar" ]; then (cd $T/aar/classes && jar xf "../x/$name/classes.jar"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/res/resources.ap_
if ls src/main/proto/*.proto >/dev/null 2>&1; then
  protoc -I src/main/proto --java_out=$T/generated-sources/proto src/main/proto/*.proto
fi
if [ -d src/main/aidl ]; then
  find src/main/aidl -name 'I*.aidl' | while read -r f; do
    aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$f"
  done
fi
