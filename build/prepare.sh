#!/bin/bash
# Prepares the sources for kotlinc/javac: copies src/main/java less the files named in build/excluded.txt
# and in an optional second list (files that do not compile yet) to $T/src-main (and src/test/java less
# build/excluded-tests.txt to $T/src-test), unpacks the AARs' classes, and runs Debian's aapt to make
# R (final ids), the libraries' R classes, R2 and the resource apk that Robolectric reads.
set -euo pipefail
B=$1; T=$2; PKG=$3; EXTRA=${4:-/dev/null}
FW=/usr/share/android-framework-res/framework-res.apk; GEN=$T/generated-sources/r; RES=$T/res; TC=$T/test-classes/com/android/tools
rm -rf $GEN $T/src-main; mkdir -p $GEN $RES $TC $T/classes $T/test-classes $T/src-main
cp -a $B/src/main/java/. $T/src-main/
rm -rf $T/src-test; mkdir -p $T/src-test; cp -a $B/src/test/java/. $T/src-test/
{ grep -v '^#' $B/build/excluded-tests.txt || true; } | sed '/^$/d' | while read -r f; do rm -f "$T/src-test/$f"; done
cat $B/build/excluded.txt $EXTRA | { grep -v '^#' || true; } | sed '/^$/d' | while read -r f; do rm -f "$T/src-main/$f"; done
for kind in main:classes test:test-classes; do src=$T/aar/${kind%%:*}; dst=$T/${kind#*:}
  for a in $src/*.aar; do [ -f "$a" ] || continue; d=${a%.aar}
    if [ ! -d $d ] || [ $a -nt $d ]; then rm -rf $d; unzip -qo $a -d $d; fi
    for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qqo $j -d $dst; done; done
  rm -f $dst/module-info.class $dst/META-INF/MANIFEST.MF; done
S=(-S $B/src/main/res); P="com.free.common:com.free.module.ad:com.gd.coin"
for d in $T/aar/main/*/; do if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
  find $d/res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  S+=(-S ${d}res); P="$P:$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"; fi; done
aapt package -f -m --auto-add-overlay -M $B/src/main/AndroidManifest.xml "${S[@]}" -A $B/src/main/assets -I $FW \
  -J $GEN -F $RES/resources.ap_ --extra-packages $P > $RES/aapt.log 2>&1 || { cat $RES/aapt.log >&2; exit 1; }
D=$GEN/${PKG//.//}; sed 's/^public final class R {/public final class R2 {/' $D/R.java > $D/R2.java
cp $B/src/main/AndroidManifest.xml $RES/
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $RES/AndroidManifest.xml $RES/resources.ap_ $PKG > $TC/test_config.properties
