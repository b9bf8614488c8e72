#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the unpacked AARs' classes into target/classes, links the app's and the
# AARs' resources with Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}; aars=$t/aars
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=(com.ralreno.im com.ralreno.app_login cn.talririx.library.common com.zalvolio.cameralibrary com.bigkoo.pickerview)
for a in $aars/*.aar; do
  d=${a%.aar}/
  if [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"; fi
  o=-o; case "$(basename "$d")" in support-*) o=-n;; esac   # keeps androidx's copies of the classes both hold
  for j in "$d"classes.jar "$d"libs/*.jar; do if [ -f "$j" ]; then unzip -q $o "$j" -x 'META-INF/*' -d $t/classes 2>/dev/null; fi; done
  # the support library is there for its classes only; androidx holds the same resources
  if [ -d "$d"res ] && [[ "$(basename "$d")" != support-* ]]; then
    # aapt 10 reads no <id name="x"/>
    grep -rl '<id name=' "$d"res/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    res+=(-S "$d"res)
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(realpath $t)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralreno.ecar
P
