#!/bin/bash
# Starts MariaDB, loads the schema and data of lcdpm.AndroidContent from scratch, and starts the content
# server stand-in (stubs/ContentServer.java). Run from the project root.
set -e
service mariadb start > /dev/null
mysql --default-character-set=utf8mb4 < src/main/sql/schema.sql
mysql --default-character-set=utf8mb4 < src/main/sql/data.sql
mysql -e "CREATE USER IF NOT EXISTS 'lcdpm'@'127.0.0.1' IDENTIFIED BY 'lcdpm';
          GRANT SELECT ON lcdpm.* TO 'lcdpm'@'127.0.0.1'"
pkill -f stubs/ContentServer.java && sleep 1
mkdir -p target
nohup java -cp /usr/share/java/mariadb-java-client.jar stubs/ContentServer.java > target/content-server.log 2>&1 &
for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/7000) 2> /dev/null && exit 0; sleep 0.2; done
cat target/content-server.log; exit 1
