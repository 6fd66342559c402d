#!/usr/bin/env bash
# Starts the stand-in Bukkit server with the plugin: MariaDB up, UpdateURL at the stand-in version file.
set -e
cd "$(dirname "$0")/.."
bash stubs/mariadb.sh
config=plugins/MoneyAPI/config.yml
mkdir -p plugins/MoneyAPI
touch $config
sed -i '/^UpdateURL:/d' $config
echo "UpdateURL: file:$PWD/stubs/latest-version.txt" >> $config
mvn -q -B compile exec:java
