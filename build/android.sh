#!/bin/bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources):
# library classes out of the AARs, R classes and target/resources.ap_ from aapt, and the sources to compile.
set -e
T=target
rm -rf $T/classes $T/test-classes
mkdir -p $T/generated-sources/r $T/classes $T/test-classes
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    # aapt v1 predates the <id> shorthand that newer libraries use in their values files.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
# Test-only AARs (androidx.test) go to the test classpath.
for a in $T/test-aars/*.aar; do
  [ -e "$a" ] || continue; d=${a%.aar}; unzip -qo "$a" classes.jar -d "$d"; unzip -qo "$d/classes.jar" -d $T/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra:com.ithinkers.appetito:io.github.welvotec.fondy:com.velvetec.ecomsdk" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Sources: everything under src/main/java and stubs/ except the files listed in build/not-built.txt.
rm -rf $T/generated-sources/app; mkdir -p $T/generated-sources/app
for s in src/main/java stubs; do [ -d $s ] && cp -r $s/. $T/generated-sources/app/; done
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/not-built.txt 2>/dev/null | while read -r f; do
  [ -n "$f" ] && rm -f "$T/generated-sources/app/${f#src/main/java/}"
done
